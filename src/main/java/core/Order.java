/*
 * Pairs a field path with a sort direction. toString appends " desc" only for descending orders,
 * so ascending ones print the bare field.
 */
package core;

import model.FieldPath;

public final class Order implements java.io.Serializable {
    public final FieldPath field;
    public final boolean descending;

    public Order(FieldPath field, boolean descending) {
        this.field = field;
        this.descending = descending;
    }

    @Override
    public String toString() {
        return field + (descending ? " desc" : "");
    }
}
