/*
 * Serializable stored form of a document that may be present, deleted or unknown. It holds up to
 * three alternatives plus a committed-mutations flag, and reports which one is set. LocalStore
 * hands it to the decoder after fromBytes.
 */
package localproto;

import protos.Document;

public final class MaybeDocument implements java.io.Serializable {
    private final NoDocument noDocument;
    private final Document document;
    private final UnknownDocument unknownDocument;
    private final boolean hasCommittedMutations;

    public MaybeDocument(NoDocument noDocument, Document document, UnknownDocument unknownDocument, boolean hasCommittedMutations) {
        this.noDocument = noDocument;
        this.document = document;
        this.unknownDocument = unknownDocument;
        this.hasCommittedMutations = hasCommittedMutations;
    }

    // The set field's number: 1 no document, 2 document, 3 unknown document, 0 none.
    public int getDocumentTypeCase() {
        // Checked in this order, so when several are non-null the first wins. Example: noDocument
        // and document both set gives 1.
        return noDocument != null ? 1 : document != null ? 2 : unknownDocument != null ? 3 : 0;
    }

    public NoDocument getNoDocument() {
        return noDocument;
    }

    public Document getDocument() {
        return document;
    }

    public UnknownDocument getUnknownDocument() {
        return unknownDocument;
    }

    public boolean getHasCommittedMutations() {
        return hasCommittedMutations;
    }
}
