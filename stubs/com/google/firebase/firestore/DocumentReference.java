// Stand-in for com.google.firebase.firestore.DocumentReference, written for this project.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.*;

import docstore.FieldPathRef;
import docstore.SetMode;
import model.DocumentKey;
import model.MutableDocument;
import mutation.*;

public class DocumentReference {
    public final DocumentKey key;
    public final FirebaseFirestore firestore;

    DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }

    private Task<Void> write(Mutation mutation) {
        return firestore.k.K().write(Collections.singletonList(mutation));
    }

    public Task<Void> set(Map<?, ?> data, SetMode mode) {
        return write(firestore.h.parseSet(key, data, mode));
    }

    public Task<Void> update(FieldPathRef field, Object value, Object... more) {
        LinkedHashMap<Object, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // The library rejects an odd-length list of extra arguments, but this loop silently drops
        // a trailing unpaired one.
        for (int i = 0; i + 1 < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        UserDataReader.Parsed parsed = firestore.h.u(data);
        return write(new PatchMutation(key, parsed.data, parsed.mask, Precondition.exists(true), parsed.transforms));
    }

    /**
     * This gives the model document itself, where the library's get returns a DocumentSnapshot.
     */
    public Task<MutableDocument> get() {
        return firestore.k.K().getDocument(key);
    }

    public Task<Void> delete() {
        return write(new DeleteMutation(key, Precondition.NONE));
    }
}
