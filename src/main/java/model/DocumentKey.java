/*
 * Identifies a document by a resource path with an even, non-zero number of segments, such as
 * rooms/a. Ordering compares the path strings, while equality and hashing use the path itself.
 */
package model;

public final class DocumentKey implements Comparable<DocumentKey> {
    public final ResourcePath path;

    public DocumentKey(ResourcePath path) {
        // rooms/a/messages, with three segments, throws here, as does an empty path.
        if (path.segments.size() % 2 != 0 || path.segments.isEmpty()) {
            throw new IllegalArgumentException("Invalid document path: " + path);
        }
        this.path = path;
    }

    public static DocumentKey fromPathString(String path) {
        return new DocumentKey(ResourcePath.fromString(path));
    }

    @Override
    public int compareTo(DocumentKey o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && path.equals(((DocumentKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
