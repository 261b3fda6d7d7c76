/*
 * Wraps a list of metadata entries, held as given, not copied.
 */
package metadata;

public final class Metadata {
    public final java.util.List<Object> entries;

    public Metadata(java.util.List<Object> entries) {
        this.entries = entries;
    }
}
