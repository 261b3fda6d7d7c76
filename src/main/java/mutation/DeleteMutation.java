/*
 * Delete mutation: it has no transforms, and its null new value makes Mutation.applyTo take the
 * branch that resets the document to an empty value.
 */
package mutation;

import java.util.Collections;

import model.*;

public final class DeleteMutation extends Mutation {
    public DeleteMutation(DocumentKey key, Precondition precondition) {
        super(key, precondition, Collections.emptyList());
    }

    @Override
    protected ObjectValue newValue(MutableDocument document) {
        return null;
    }
}
