/*
 * Local cache of documents, pending write batches, query targets, bundles and named queries, kept
 * in SQLite through Persistence. Values are encoded by the serializer, stored with Java
 * serialization, and read back through fromBytes and the TaggedHandler decoder. Pending batches
 * are stored per uid and replayed in batch_id order over the remote copy to give a document's
 * local view. When a batch is acknowledged, the server's documents are saved, the batch is dropped
 * and that view is rebuilt.
 */
package local;

import android.database.Cursor;

import java.util.*;

import app.dispatch2.TaggedHandler;
import app.task.DispatchTask;
import bundle.BundleMetadata;
import bundle.NamedQuery;
import core.Target;
import localproto.*;
import model.DocumentKey;
import model.MutableDocument;
import mutation.Mutation;
import mutation.MutationBatch;
import serial.Statement;
import timestamps.Timestamp;

public final class LocalStore {
    public final Persistence persistence;
    public final TargetIdGenerator targetIdGenerator = new TargetIdGenerator();
    public final TargetCache targetCache = new TargetCache();
    private final Statement serializer;
    private final TaggedHandler decoder;
    private final String uid;
    /**
     * Next id that addBatch hands out; it is held only in memory, seeded in the constructor and
     * raised by one for each batch.
     */
    private int nextBatchId;

    public static final class TargetIdGenerator {
        public int nextId;
    }

    /**
     * Inner, not static, so it can reach the enclosing store's persistence and serializer.
     */
    public final class TargetCache {
        public void addTargetData(TargetData data) {
            // INSERT OR REPLACE keyed on target_id, so adding a target's data again overwrites its
            // row instead of failing on the primary key.
            persistence.execute("INSERT OR REPLACE INTO targets (target_id, canonical_id, target_proto) VALUES (?, ?, ?)",
                    new Object[]{data.targetId, data.target.canonicalId(), Persistence.toBytes(serializer.encodeTargetData(data))});
        }
    }

    public LocalStore(Persistence persistence, Statement serializer, String uid) {
        this.persistence = persistence;
        this.serializer = serializer;
        this.uid = uid;
        this.decoder = new TaggedHandler(serializer, 0);
        // Example: a largest stored target_id of 4 makes the next id 6, and a largest batch_id of
        // 7 makes the next batch 8. MAX runs over every uid's rows, so new batch ids are above any
        // user's stored ids.
        targetIdGenerator.nextId = 2 + persistence.count("SELECT MAX(target_id) FROM targets");
        nextBatchId = 1 + persistence.count("SELECT MAX(batch_id) FROM mutations");
    }

    public TargetData allocateTarget(Target target) {
        TargetHolder holder = new TargetHolder();
        persistence.runTransaction(new DispatchTask(this, holder, target, 17), "Allocate target");
        // Returns whatever the task left in holder.targetData once the transaction ends; it stays
        // null unless the task sets it.
        return holder.targetData;
    }

    public MutationBatch addBatch(Timestamp localWriteTime, List<Mutation> mutations) {
        // The id is taken before the insert, so a failed insert still uses it up; base writes
        // start empty.
        MutationBatch batch = new MutationBatch(nextBatchId++, localWriteTime, new ArrayList<>(), mutations);
        // A plain INSERT on the (uid, batch_id) key, so a duplicate key makes execSQL throw.
        persistence.execute("INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)", new Object[]{uid, batch.batchId, Persistence.toBytes(serializer.encodeBatch(batch))});
        return batch;
    }

    public List<MutationBatch> pendingBatches() {
        ArrayList<MutationBatch> batches = new ArrayList<>();
        // Reads only this uid's rows, in ascending batch_id, so batches replay in the order they
        // were added; the cursor closes even if decoding throws.
        try (Cursor c = persistence.query("SELECT mutations FROM mutations WHERE uid = ? ORDER BY batch_id", uid)) {
            while (c.moveToNext()) {
                batches.add(decoder.decodeMutationBatch((WriteBatch) Persistence.fromBytes(c.getBlob(0))));
            }
        }
        return batches;
    }

    public void removeBatch(int batchId) {
        persistence.execute("DELETE FROM mutations WHERE uid = ? AND batch_id = ?", new Object[]{uid, batchId});
    }

    public MutableDocument getRemoteDocument(DocumentKey key) {
        // The key is bound through its toString, which matches the path text that
        // saveRemoteDocument writes.
        byte[] bytes = persistence.blob("SELECT contents FROM remote_documents WHERE path = ?", key);
        // A missing row gives a new MutableDocument for the key instead of null, so callers always
        // get a document to apply batches to.
        return bytes == null ? new MutableDocument(key) : decoder.decodeMaybeDocument((MaybeDocument) Persistence.fromBytes(bytes));
    }

    public void saveRemoteDocument(MutableDocument document) {
        // The row's read time is taken from the document's version timestamp.
        Timestamp readTime = document.version.timestamp;
        persistence.execute("INSERT OR REPLACE INTO remote_documents (path, read_time_seconds, read_time_nanos, document_type, contents) VALUES (?, ?, ?, ?, ?)",
                new Object[]{document.key.toString(), readTime.seconds, readTime.nanoseconds, document.documentType, Persistence.toBytes(serializer.encodeMaybeDocument(document))});
    }

    /**
     * Loads the pending batches once, then for each key starts from the remote copy and applies
     * every batch in batch_id order. Example: two keys and three batches cost one batch query, two
     * document reads and six applyToLocalView calls.
     */
    public Map<DocumentKey, MutableDocument> getLocalDocuments(Collection<?> keys) {
        List<MutationBatch> batches = pendingBatches();
        HashMap<DocumentKey, MutableDocument> result = new HashMap<>();
        for (Object key : keys) {
            MutableDocument document = getRemoteDocument((DocumentKey) key);
            for (MutationBatch batch : batches) {
                batch.applyToLocalView(document);
            }
            result.put((DocumentKey) key, document);
        }
        return result;
    }

    public Map<DocumentKey, MutableDocument> acknowledgeBatch(MutationBatch batch, Collection<MutableDocument> documents) {
        for (MutableDocument document : documents) {
            document.documentState = 2;
            saveRemoteDocument(document);
        }
        // The batch is removed before the view is rebuilt, so the acknowledged batch is not among
        // those replayed.
        removeBatch(batch.batchId);
        ArrayList<DocumentKey> keys = new ArrayList<>();
        // A batch with several mutations on one key adds that key more than once; the result map
        // collapses the duplicates.
        for (Mutation m : batch.mutations) {
            keys.add(m.key);
        }
        return getLocalDocuments(keys);
    }

    public boolean hasNewerBundle(BundleMetadata metadata) {
        byte[] stored = persistence.blob("SELECT create_time FROM bundles WHERE bundle_id = ?", metadata.bundleId);
        // An unknown id gives false; a stored create time equal to the given one counts as true.
        return stored != null && ((Timestamp) Persistence.fromBytes(stored)).compareTo(metadata.createTime) >= 0;
    }

    public void saveBundle(BundleMetadata metadata) {
        // Keyed by bundle_id with replace, so only the latest saved create time is kept.
        persistence.execute("INSERT OR REPLACE INTO bundles (bundle_id, create_time) VALUES (?, ?)", new Object[]{metadata.bundleId, Persistence.toBytes(metadata.createTime)});
    }

    public NamedQuery getNamedQuery(String name) {
        byte[] bytes = persistence.blob("SELECT bundled_query FROM named_queries WHERE name = ?", name);
        // Returns null when no query is stored under the name.
        return bytes == null ? null : (NamedQuery) Persistence.fromBytes(bytes);
    }

    public void saveNamedQuery(NamedQuery query) {
        persistence.execute("INSERT OR REPLACE INTO named_queries (name, bundled_query) VALUES (?, ?)", new Object[]{query.name, Persistence.toBytes(query)});
    }
}
