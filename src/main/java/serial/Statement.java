/*
 * Translates between local models and stored protos, prefixing names with the database path held
 * in first. Document names pair through encodeKey and decodeKey, target data becomes either a
 * documents target or a structured query target, and mutation batches become writes and back. The
 * kind field is stored, but no method reads it.
 */
package serial;

import java.util.*;

import core.Target;
import local.TargetData;
import localproto.*;
import model.*;
import mutation.*;
import protos.*;
import timestamps.Timestamp;
import util.Checks;

// Kind 17: an SQL statement (first the SQL, second its arguments). Kind 1: the serializer of database first ("projects/P/databases/D").
public final class Statement {
    public final int kind;
    public final Object first;
    public final Object second;

    public Statement(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public String encodeKey(DocumentKey key) {
        return first + "/documents/" + key;
    }

    public DocumentKey decodeKey(String name) {
        // The assert rejects names from another database before the first five segments are
        // dropped.
        Checks.hardAssert("Key %s is not in database %s", name.startsWith(first + "/documents/"), name, first);
        return new DocumentKey(extractLocalPath(ResourcePath.fromString(name)));
    }

    public static SnapshotVersion decodeVersion(com.google.protobuf.Timestamp time) {
        // Versions convert field by field between the proto Timestamp and the local one.
        return new SnapshotVersion(new Timestamp(time.getNanos(), time.getSeconds()));
    }

    public static com.google.protobuf.Timestamp encode(Timestamp time) {
        return com.google.protobuf.Timestamp.newBuilder().setSeconds(time.seconds).setNanos(time.nanoseconds).build();
    }

    public static boolean isValidResourceName(ResourcePath path) {
        List<String> s = path.segments;
        // For example, projects/P/databases/D passes; only segments 0 and 2 are checked by value.
        return s.size() >= 4 && s.get(0).equals("projects") && s.get(2).equals("databases");
    }

    public static ResourcePath extractLocalPath(ResourcePath path) {
        Checks.hardAssert("Tried to deserialize invalid key %s", path.segments.size() >= 5 && path.segments.get(4).equals("documents"), path);
        // Drops projects, P, databases, D and documents, so
        // projects/P/databases/D/documents/rooms/r1 becomes rooms/r1.
        return path.popFirst(5);
    }

    public static Target decodeQueryTarget(String parent, StructuredQuery q) {
        ResourcePath path = extractLocalPath(ResourcePath.fromString(parent));
        // With a parent ending in rooms/r1 and collection messages, a plain query targets
        // rooms/r1/messages; allDescendants keeps rooms/r1 and makes messages a collection group.
        return new Target(q.allDescendants ? path : path.append(q.collectionId), q.allDescendants ? q.collectionId : null, q.where, q.orderBy, q.limit, null, null);
    }

    public StoredTarget encodeTargetData(TargetData data) {
        Target t = data.target;
        List<String> s = t.path.segments;
        // An even segment count outside a collection group means a document path, e.g. rooms/r1,
        // which is stored as a documents target instead of a query.
        boolean group = t.collectionGroup != null, single = !group && s.size() % 2 == 0;
        // For a collection query the parent drops the last segment, which becomes the collection
        // id: rooms/r1/messages gives parent .../rooms/r1 and id messages, matching what
        // decodeQueryTarget rebuilds.
        String parent = first + "/documents/" + (group ? t.path : t.path.popLast());
        QueryTarget query = single ? null : new QueryTarget(parent, new StructuredQuery(group ? t.collectionGroup : s.get(s.size() - 1), group, t.filters, t.orderBys, t.limit));
        // Exactly one of the query target and the documents target is non-null.
        return new StoredTarget(data.targetId, encode(data.snapshotVersion.timestamp), encode(data.lastLimboFreeSnapshotVersion.timestamp), data.resumeToken,
                data.sequenceNumber, query, single ? new DocumentsTarget(Collections.singletonList(first + "/documents/" + t.path)) : null);
    }

    public MaybeDocument encodeMaybeDocument(MutableDocument d) {
        String name = encodeKey(d.key);
        com.google.protobuf.Timestamp version = encode(d.version.timestamp);
        // Each of the three document slots is filled only when its type matches, and the final
        // flag records whether documentState is 2.
        return new MaybeDocument(d.documentType == 3 ? new NoDocument(name, version) : null, d.isFoundDocument() ? new Document(name, version, d.value.fields) : null,
                d.documentType == 4 ? new UnknownDocument(name, version) : null, d.documentState == 2);
    }

    public WriteBatch encodeBatch(MutationBatch batch) {
        ArrayList<Write> writes = new ArrayList<>();
        for (Mutation m : batch.mutations) {
            Write write = new Write();
            write.exists = m.precondition.exists;
            write.updateTransforms.addAll(m.transforms);
            if (m instanceof DeleteMutation) {
                write.delete = encodeKey(m.key);
            } else {
                // Mutations that are neither deletes nor sets are cast to PatchMutation, whose
                // data and mask are written; any other type fails the cast.
                write.update = new Document(encodeKey(m.key), null, m instanceof SetMutation ? ((SetMutation) m).value.fields : ((PatchMutation) m).data.fields);
                if (m instanceof PatchMutation) {
                    write.updateMask = new ArrayList<>();
                    for (FieldPath path : ((PatchMutation) m).mask) {
                        write.updateMask.add(path.toString());
                    }
                }
            }
            writes.add(write);
        }
        return new WriteBatch(batch.batchId, encode(batch.localWriteTime), Collections.emptyList(), writes);
    }

    public Mutation decodeMutation(Write write) {
        // A null exists means no precondition was recorded.
        Precondition precondition = write.exists == null ? Precondition.NONE : Precondition.exists(write.exists);
        if (write.delete != null) {
            return new DeleteMutation(decodeKey(write.delete), precondition);
        }
        DocumentKey key = decodeKey(write.update.getName());
        ObjectValue value = ObjectValue.fromMap(write.update.getFieldsMap());
        // Sets and patches differ only by updateMask, which encodeBatch assigns only for patches.
        if (write.updateMask == null) {
            return new SetMutation(key, value, precondition, write.updateTransforms);
        }
        ArrayList<FieldPath> mask = new ArrayList<>();
        for (String path : write.updateMask) {
            mask.add(FieldPath.fromServerFormat(path));
        }
        return new PatchMutation(key, value, mask, precondition, write.updateTransforms);
    }
}
