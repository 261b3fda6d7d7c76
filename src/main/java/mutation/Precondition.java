/*
 * Condition a mutation must meet before it applies. NONE always passes. exists(true) requires a
 * found document, and exists(false) requires one that is not found.
 */
package mutation;

import model.MutableDocument;

public final class Precondition implements java.io.Serializable {
    public static final Precondition NONE = new Precondition(null);
    public final Boolean exists;

    private Precondition(Boolean exists) {
        this.exists = exists;
    }

    public static Precondition exists(boolean exists) {
        return new Precondition(exists);
    }

    public boolean isValidFor(MutableDocument document) {
        // A null exists means there is no condition.
        return exists == null || exists == document.isFoundDocument();
    }
}
