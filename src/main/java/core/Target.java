/*
 * Holds the parts of a query: path, optional collection group, filters, orderings, limit and
 * bounds, all in final fields set at construction. canonicalId joins these with pipes into one
 * text key.
 */
package core;

import java.util.List;

import model.ResourcePath;

public class Target implements java.io.Serializable {
    public final ResourcePath path;
    public final String collectionGroup;
    public final List<Filter> filters;
    public final List<Order> orderBys;
    public final long limit;
    public final Object startAt;
    public final Object endAt;

    public Target(ResourcePath path, String collectionGroup, List<Filter> filters, List<Order> orderBys, long limit, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters;
        this.orderBys = orderBys;
        this.limit = limit;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    /**
     * startAt and endAt are left out, so targets differing only in their bounds get the same id.
     * With collection group null, no orderings, limit 10 and one filter on field f with op == and
     * value 1, the id reads path|null|[]|10|f==1, with path and f in their own toString forms.
     */
    public String canonicalId() {
        StringBuilder id = new StringBuilder(path + "|" + collectionGroup + "|" + orderBys + "|" + limit);
        for (Filter f : filters) {
            id.append('|').append(f.field).append(f.op).append(f.value);
        }
        return id.toString();
    }
}
