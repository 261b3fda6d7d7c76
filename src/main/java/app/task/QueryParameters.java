package app.task;

import java.util.List;

/** A query as sent: [field, operator, value] filters, [field, descending] orders, and limits. */
public class QueryParameters {
    public List<List<Object>> where;
    public List<List<Object>> orderBy;
    public Long limit;
    public Long limitToLast;
}
