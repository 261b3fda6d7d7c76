package app.task;

// One aggregate asked for: type 1 count, 2 sum, 3 average, over field.
public class AggregateSpec {
    /**
     * AggregateTask skips any other value without using a result value.
     */
    public int type;
    public String field;
}
