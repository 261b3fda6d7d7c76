/*
 * Tests one field of a document against a value using a string operator. matches reads the field
 * value, handles the two membership operators on their own, and otherwise compares with
 * ObjectValue.compareValues for equality and ordering. The ordering operators hold only when both
 * sides are numbers or share a class, so values of mismatched types never satisfy them.
 */
package core;

import java.util.Collection;
import java.util.List;

import model.*;

public final class Filter implements java.io.Serializable {
    public final FieldPath field;
    public final String op;
    public final Object value;

    public Filter(FieldPath field, String op, Object value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }

    public boolean matches(MutableDocument document) {
        Object actual = document.value.get(field);
        if (op.equals("array-contains")) {
            // A field value that is not a List fails at once. Elements are matched with
            // compareValues rather than equals.
            return actual instanceof List && contains((List<?>) actual, value);
        }
        if (op.equals("in")) {
            // For "in" the filter value must be a Collection, or the cast throws
            // ClassCastException; each element is compared with the field value.
            return contains((Collection<?>) value, actual);
        }
        int c = ObjectValue.compareValues(actual, value);
        // Numbers of different classes, such as an Integer 3 and a Double 3.5, still count as
        // comparable; two nulls do not.
        boolean comparable = actual instanceof Number && value instanceof Number || actual != null && value != null && actual.getClass() == value.getClass();
        switch (op) {
            case "==":
                return c == 0;
            case "!=":
                // A null field value never satisfies !=, though == can match it when compareValues
                // reports a tie.
                return actual != null && c != 0;
            case "<":
                return comparable && c < 0;
            case "<=":
                return comparable && c <= 0;
            case ">":
                return comparable && c > 0;
            case ">=":
                return comparable && c >= 0;
            default:
                // An unknown operator throws only after compareValues has already run on the two
                // values.
                throw new IllegalArgumentException("Unknown operator: " + op);
        }
    }

    /**
     * Linear scan that uses compareValues instead of equals, so any item that ties with v counts
     * as present.
     */
    private static boolean contains(Collection<?> values, Object v) {
        for (Object item : values) {
            if (ObjectValue.compareValues(item, v) == 0) {
                return true;
            }
        }
        return false;
    }
}
