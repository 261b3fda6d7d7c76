/*
 * Base class for document writes. applyTo checks the precondition, then asks the subclass for the
 * new value. A null value resets the document. Otherwise it applies each field transform in list
 * order and stores the value as a found document. It returns true only when the document was
 * changed.
 */
package mutation;

import java.util.List;

import model.*;
import protos.FieldTransform;
import timestamps.Timestamp;

public abstract class Mutation {
    public final DocumentKey key;
    public final Precondition precondition;
    public final List<FieldTransform> transforms;

    protected Mutation(DocumentKey key, Precondition precondition, List<FieldTransform> transforms) {
        this.key = key;
        this.precondition = precondition;
        this.transforms = transforms;
    }

    public final boolean applyTo(MutableDocument document, Timestamp writeTime) {
        // When the precondition fails, the document is left untouched and the method returns
        // false.
        if (!precondition.isValidFor(document)) {
            return false;
        }
        ObjectValue value = newValue(document);
        if (value == null) {
            document.documentType = 3;
            document.value = new ObjectValue();
        } else {
            // Each transform reads the field's current value and writes back its result, so a
            // later transform on the same path sees the earlier result.
            for (FieldTransform t : transforms) {
                value.set(t.path(), t.apply(value.get(t.path()), writeTime));
            }
            // Keeps the document's existing version and replaces only its value.
            document.convertToFoundDocument(document.version, value);
        }
        document.documentState = 1;
        return true;
    }

    protected abstract ObjectValue newValue(MutableDocument document);
}
