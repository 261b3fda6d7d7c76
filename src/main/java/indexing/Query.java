/*
 * Wraps a list of OrderBy clauses; the list is stored and returned as given, with no copy made.
 */
package indexing;

import java.util.List;

public final class Query {
    private final List<OrderBy> orderBy;

    public Query(List<OrderBy> orderBy) {
        this.orderBy = orderBy;
    }

    public List<OrderBy> getOrderBy() {
        return orderBy;
    }
}
