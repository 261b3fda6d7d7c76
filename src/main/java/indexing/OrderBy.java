/*
 * Immutable sort clause of a query: a field path, an integer operator and a SortDirection. Each is
 * set once in the constructor and read back through getters.
 */
package indexing;

public final class OrderBy {
    private final String path;
    private final int operator;
    private final SortDirection direction;

    public OrderBy(String path, int operator, SortDirection direction) {
        this.path = path;
        this.operator = operator;
        this.direction = direction;
    }

    public String getPath() {
        return path;
    }

    public int getOperator() {
        return operator;
    }

    public SortDirection getDirection() {
        return direction;
    }
}
