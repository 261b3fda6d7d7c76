/*
 * Holds one document list as given, without copying it.
 */
package store;

import java.util.List;

public final class FetchResult {
    public final List<model.MutableDocument> documents;

    public FetchResult(List<model.MutableDocument> documents) {
        this.documents = documents;
    }
}
