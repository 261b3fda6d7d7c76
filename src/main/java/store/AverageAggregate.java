/*
 * Averages the numeric field values as doubles and returns null when there are none; e.g. 2 and
 * 3.5 give 2.75.
 */
package store;

import java.util.List;

import model.MutableDocument;

public final class AverageAggregate extends AggregateField {
    public AverageAggregate(FieldReference field, String alias) {
        super(field, alias);
    }

    @Override
    public Object compute(List<MutableDocument> documents) {
        List<Number> numbers = numbers(documents);
        double sum = 0;
        for (Number n : numbers) {
            sum += n.doubleValue();
        }
        return numbers.isEmpty() ? null : sum / numbers.size();
    }
}
