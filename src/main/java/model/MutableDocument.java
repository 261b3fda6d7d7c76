/*
 * Mutable state for one document key. It starts as type 1 with version NONE and an empty value.
 * newNoDocument makes a type-3 document at a given version, and convertToFoundDocument installs
 * data and resets the state to synced.
 */
package model;

// documentType: 1 invalid, 2 found, 3 no document, 4 unknown. documentState: 0 synced, 1 local writes, 2 committed writes.
public final class MutableDocument {
    public final DocumentKey key;
    public SnapshotVersion version = SnapshotVersion.NONE;
    public int documentType = 1;
    public ObjectValue value = new ObjectValue();
    public int documentState;

    public MutableDocument(DocumentKey key) {
        this.key = key;
    }

    public static MutableDocument newNoDocument(DocumentKey key, SnapshotVersion version) {
        MutableDocument document = new MutableDocument(key);
        document.version = version;
        document.documentType = 3;
        return document;
    }

    /**
     * Stores the passed ObjectValue itself, not a copy, so later changes to it show through.
     */
    public void convertToFoundDocument(SnapshotVersion version, ObjectValue value) {
        this.version = version;
        this.value = value;
        this.documentType = 2;
        this.documentState = 0;
    }

    public boolean isFoundDocument() {
        return documentType == 2;
    }
}
