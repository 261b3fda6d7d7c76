/*
 * Partial update: it starts from a copy of the found document's value, or from an empty value
 * otherwise, and copies in only the field paths named in the mask.
 */
package mutation;

import java.util.List;

import model.*;
import protos.FieldTransform;

public final class PatchMutation extends Mutation {
    public final ObjectValue data;
    public final List<FieldPath> mask;

    public PatchMutation(DocumentKey key, ObjectValue data, List<FieldPath> mask, Precondition precondition, List<FieldTransform> transforms) {
        super(key, precondition, transforms);
        this.data = data;
        this.mask = mask;
    }

    @Override
    protected ObjectValue newValue(MutableDocument document) {
        ObjectValue value = document.isFoundDocument() ? document.value.copy() : new ObjectValue();
        for (FieldPath path : mask) {
            // Fields outside the mask keep their current values, so mask [a] over {a:1, b:2} with
            // data {a:5} gives {a:5, b:2}.
            value.set(path, data.get(path));
        }
        return value;
    }
}
