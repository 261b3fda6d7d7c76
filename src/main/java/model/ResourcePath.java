/*
 * Holds a path as a list of segments: strings are split on slashes with empty segments dropped,
 * and equality, hashing and toString all come from that list, so two paths are equal exactly when
 * their segments match in order.
 */
package model;

import java.util.*;

public final class ResourcePath implements java.io.Serializable {
    public static final ResourcePath EMPTY = new ResourcePath(new ArrayList<>());
    public final List<String> segments;

    public ResourcePath(List<String> segments) {
        this.segments = segments;
    }

    public static ResourcePath fromString(String path) {
        ArrayList<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        // Drops the empty pieces left by leading, trailing or doubled slashes, so "/a//b/" becomes
        // [a, b].
        segments.removeIf(String::isEmpty);
        return new ResourcePath(segments);
    }

    public ResourcePath append(String segment) {
        // Joins and reparses, so a segment containing slashes adds several segments and an empty
        // segment adds none.
        return fromString(this + "/" + segment);
    }

    public ResourcePath popFirst(int count) {
        // Throws when count is larger than the number of segments.
        return new ResourcePath(new ArrayList<>(segments.subList(count, segments.size())));
    }

    public ResourcePath popLast() {
        // Throws on an empty path, because the sublist end would be -1.
        return new ResourcePath(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourcePath && segments.equals(((ResourcePath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
