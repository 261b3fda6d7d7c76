package protos;

import model.FieldPath;

public final class FieldTransform implements java.io.Serializable {
    public final String fieldPath;
    public final Number increment;

    public FieldTransform(String fieldPath, Number increment) {
        this.fieldPath = fieldPath;
        this.increment = increment;
    }

    public Object apply(Object previous, timestamps.Timestamp writeTime) {
        Number base = previous instanceof Number ? (Number) previous : 0L;
        // A null increment sets the field to the write time and ignores previous.
        if (increment == null) {
            return writeTime;
        }
        // Long plus Long stays long and wraps on overflow (2 + 3 = 5); any other mix becomes
        // double (2 + 0.5 = 2.5). A previous value that is not a number counts as 0.
        return base instanceof Long && increment instanceof Long ? (Object) (base.longValue() + increment.longValue()) : (Object) (base.doubleValue() + increment.doubleValue());
    }

    public FieldPath path() {
        return FieldPath.fromServerFormat(fieldPath);
    }
}
