package model;

// One field of an index; kind 1 ascending, 2 descending, 3 array contains.
public final class FieldIndexSegment {
    /**
     * Values outside 1 to 3 are not rejected here.
     */
    public final int kind;
    public final FieldPath fieldPath;

    public FieldIndexSegment(int kind, FieldPath fieldPath) {
        this.kind = kind;
        this.fieldPath = fieldPath;
    }
}
