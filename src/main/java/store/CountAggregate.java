/*
 * Counts all documents without reading the field, so three documents give 3L even if none has the
 * field.
 */
package store;

import java.util.List;

import model.MutableDocument;

public final class CountAggregate extends AggregateField {
    public CountAggregate(FieldReference field, String alias) {
        super(field, alias);
    }

    @Override
    public Object compute(List<MutableDocument> documents) {
        return (long) documents.size();
    }
}
