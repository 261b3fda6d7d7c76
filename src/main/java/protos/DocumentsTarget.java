/*
 * Target listing document names. getDocument returns only the first name and throws on an empty
 * list.
 */
package protos;

import java.util.List;

public final class DocumentsTarget implements java.io.Serializable {
    private final List<String> documents;

    public DocumentsTarget(List<String> documents) {
        this.documents = documents;
    }

    public int getDocumentsCount() {
        return documents.size();
    }

    public String getDocument() {
        return documents.get(0);
    }
}
