/*
 * Built only by parse, which turns a dotted field name into a FieldPath via
 * FieldPathRef.fromDotSeparated.
 */
package store;

import model.FieldPath;

public final class FieldReference {
    public final FieldPath path;

    private FieldReference(FieldPath path) {
        this.path = path;
    }

    public static FieldReference parse(String field) {
        return new FieldReference(docstore.FieldPathRef.fromDotSeparated(field).path);
    }
}
