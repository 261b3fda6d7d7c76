/*
 * Sums numeric field values and gives a long unless a Double or Float appears: 2 and 3 give 5L, 2
 * and 0.5 give 2.5, and no values give 0L.
 */
package store;

import java.util.List;

import model.MutableDocument;

public final class SumAggregate extends AggregateField {
    public SumAggregate(FieldReference field, String alias) {
        super(field, alias);
    }

    @Override
    public Object compute(List<MutableDocument> documents) {
        long whole = 0;
        double sum = 0;
        boolean fractional = false;
        for (Number n : numbers(documents)) {
            fractional |= n instanceof Double || n instanceof Float;
            whole += n.longValue();
            sum += n.doubleValue();
        }
        return fractional ? (Object) sum : (Object) whole;
    }
}
