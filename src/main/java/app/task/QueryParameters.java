/*
 * Raw where and orderBy clause lists plus two optional limit values.
 */
package app.task;

import java.util.List;

public class QueryParameters {
    public List<List<Object>> where;
    public List<List<Object>> orderBy;
    public Long limit;
    public Long limitToLast;
}
