/*
 * Holds one integer document type, set once at construction.
 */
package local;

public final class DocumentTypeEntry {
    public final int type;

    public DocumentTypeEntry(int type) {
        this.type = type;
    }
}
