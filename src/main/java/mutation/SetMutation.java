/*
 * Full overwrite: newValue ignores the current document and returns value.copy(), so each
 * application starts again from this mutation's stored value.
 */
package mutation;

import java.util.List;

import model.*;
import protos.FieldTransform;

public final class SetMutation extends Mutation {
    public final ObjectValue value;

    public SetMutation(DocumentKey key, ObjectValue value, Precondition precondition, List<FieldTransform> transforms) {
        super(key, precondition, transforms);
        this.value = value;
    }

    @Override
    protected ObjectValue newValue(MutableDocument document) {
        return value.copy();
    }
}
