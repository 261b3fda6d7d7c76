// Stand-in for the store's user data reader, written for this project.
package com.google.firebase.firestore;

import java.util.*;

import docstore.FieldPathRef;
import docstore.SetMode;
import model.*;
import mutation.*;
import protos.FieldTransform;

public final class UserDataReader {
    public static final class Parsed {
        public final ObjectValue data = new ObjectValue();
        public final List<FieldPath> mask = new ArrayList<>();
        /**
         * This list is always empty in this stub, while the library's reader fills it with
         * transforms for sentinel values such as server timestamps.
         */
        public final List<FieldTransform> transforms = Collections.emptyList();
    }

    public Parsed u(Map<?, ?> data) {
        Parsed parsed = new Parsed();
        data.forEach((key, value) -> {
            FieldPath path = (key instanceof FieldPathRef ? (FieldPathRef) key : FieldPathRef.fromDotSeparated((String) key)).path;
            parsed.data.set(path, value);
            parsed.mask.add(path);
        });
        return parsed;
    }

    public Mutation parseSet(DocumentKey key, Map<?, ?> data, SetMode mode) {
        ObjectValue value = ObjectValue.fromMap((Map<String, Object>) data);
        ArrayList<FieldPath> mask = new ArrayList<>();
        if (mode.fields != null) {
            mode.fields.forEach(field -> mask.add(field.path));
        } else {
            addLeaves(value.fields, new ArrayList<>(), mask);
        }
        return mode.merge ? new PatchMutation(key, value, mask, Precondition.NONE, Collections.emptyList())
                : new SetMutation(key, value, Precondition.NONE, Collections.emptyList());
    }

    private static void addLeaves(Map<String, Object> map, List<String> prefix, List<FieldPath> mask) {
        map.forEach((name, value) -> {
            ArrayList<String> path = new ArrayList<>(prefix);
            path.add(name);
            if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                addLeaves((Map<String, Object>) value, path, mask);
            } else {
                mask.add(new FieldPath(path));
            }
        });
    }
}
