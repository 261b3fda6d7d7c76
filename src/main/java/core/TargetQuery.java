/*
 * Runs a query in memory over a collection of documents. run keeps found documents that are in
 * scope, pass every filter and have a value for each ordered field. It sorts them by the
 * orderings, using the document key as the final tiebreak, and trims to the limit from the front
 * or, when limitType is 2, from the back. toTarget drops limitType and yields a plain Target.
 */
package core;

import java.util.*;

import model.*;

public final class TargetQuery extends Target {
    public final int limitType;

    public TargetQuery(ResourcePath path, String collectionGroup) {
        // The short form has no filters or orderings, limit -1 meaning no limit, limitType 1 and
        // no bounds.
        this(path, collectionGroup, Collections.emptyList(), Collections.emptyList(), -1, 1, null, null);
    }

    public TargetQuery(ResourcePath path, String collectionGroup, List<Filter> filters, List<Order> orderBys, long limit, int limitType, Object startAt, Object endAt) {
        super(path, collectionGroup, filters, orderBys, limit, startAt, endAt);
        this.limitType = limitType;
    }

    public Target toTarget() {
        return new Target(path, collectionGroup, filters, orderBys, limit, startAt, endAt);
    }

    public List<MutableDocument> run(Collection<MutableDocument> documents) {
        ArrayList<MutableDocument> result = new ArrayList<>();
        for (MutableDocument doc : documents) {
            if (doc.isFoundDocument() && matches(doc)) {
                result.add(doc);
            }
        }
        result.sort(this::compare);
        // A negative limit keeps every match. Otherwise keep is the smaller of limit and the match
        // count; for example, limit 10 over 4 matches keeps 4.
        int size = result.size(), keep = limit < 0 ? size : (int) Math.min(limit, size);
        // With limitType 2 the last keep documents remain: 5 sorted matches with limit 2 return
        // the fourth and fifth. subList returns a view backed by result.
        return limitType == 2 ? result.subList(size - keep, size) : result.subList(0, keep);
    }

    private boolean matches(MutableDocument doc) {
        List<String> s = doc.key.path.segments;
        // With a collection group, the key's second-to-last segment must equal the group and the
        // key must begin with path's segments. Otherwise, an even-length path must equal the key's
        // path, and an odd-length path must equal the key's path minus its last segment.
        boolean inScope = collectionGroup != null ? s.get(s.size() - 2).equals(collectionGroup) && s.subList(0, path.segments.size()).equals(path.segments)
                : path.segments.size() % 2 == 0 ? doc.key.path.equals(path) : doc.key.path.popLast().equals(path);
        for (Filter filter : filters) {
            // &= keeps evaluating the remaining filters even after one has failed.
            inScope &= filter.matches(doc);
        }
        for (Order order : orderBys) {
            // A document with no value for an ordered field is dropped, not sorted last.
            inScope &= doc.value.get(order.field) != null;
        }
        return inScope;
    }

    private int compare(MutableDocument a, MutableDocument b) {
        for (Order order : orderBys) {
            int c = ObjectValue.compareValues(a.value.get(order.field), b.value.get(order.field));
            if (c != 0) {
                return order.descending ? -c : c;
            }
        }
        // Falling back to the key gives documents with equal ordered values a fixed relative
        // order.
        return a.key.compareTo(b.key);
    }
}
