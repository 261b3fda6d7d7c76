/*
 * Base for aggregates over a document list: subclasses implement compute and use numbers to pull
 * the values at field's path.
 */
package store;

import java.util.ArrayList;
import java.util.List;

import model.MutableDocument;

public abstract class AggregateField {
    public final FieldReference field;
    public final String alias;

    protected AggregateField(FieldReference field, String alias) {
        this.field = field;
        this.alias = alias;
    }

    public abstract Object compute(List<MutableDocument> documents);

    protected final List<Number> numbers(List<MutableDocument> documents) {
        ArrayList<Number> numbers = new ArrayList<>();
        for (MutableDocument document : documents) {
            Object value = document.value.get(field.path);
            // Missing and non-numeric values are skipped, so values 2, "x" and 3.5 give [2, 3.5].
            if (value instanceof Number) {
                numbers.add((Number) value);
            }
        }
        return numbers;
    }
}
