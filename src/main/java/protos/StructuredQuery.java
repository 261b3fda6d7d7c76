/*
 * Holds a query's collection id, whether descendants are included, its filters, its orderings and
 * its limit. The fields are final, but the lists stay as they were passed in.
 */
package protos;

import java.util.List;

import core.Filter;
import core.Order;

public final class StructuredQuery implements java.io.Serializable {
    public final String collectionId;
    public final boolean allDescendants;
    public final List<Filter> where;
    public final List<Order> orderBy;
    public final long limit;

    public StructuredQuery(String collectionId, boolean allDescendants, List<Filter> where, List<Order> orderBy, long limit) {
        this.collectionId = collectionId;
        this.allDescendants = allDescendants;
        this.where = where;
        this.orderBy = orderBy;
        this.limit = limit;
    }
}
