/*
 * A field path as a list of segments. It parses and prints the dotted server form, and backticks
 * any segment that is not a plain identifier. Equality and hashing use only the segment list.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class FieldPath implements java.io.Serializable {
    public final List<String> segments;

    public FieldPath(List<String> segments) {
        this.segments = segments;
    }

    // Segments joined by "."; a segment in backticks is taken whole, a backslash escaping the next character.
    public static FieldPath fromServerFormat(String path) {
        List<String> segments = new ArrayList<>();
        StringBuilder segment = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            // Escapes count only inside backticks; outside them, a backslash is kept as an
            // ordinary character.
            if (c == '\\' && quoted) segment.append(path.charAt(++i));
            else if (c == '`') quoted = !quoted;
            else if (c == '.' && !quoted) {
                segments.add(segment.toString());
                segment.setLength(0);
            } else segment.append(c);
        }
        // The last segment is added after the loop, so an empty string gives one empty segment and
        // "a.b." ends with an empty segment.
        segments.add(segment.toString());
        return new FieldPath(segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && segments.equals(((FieldPath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (String s : segments) {
            if (out.length() > 0) out.append('.');
            // foo prints bare, while a segment such as a.b, or one starting with a digit, is
            // backticked, with backslashes and backticks escaped.
            out.append(s.matches("[a-zA-Z_][a-zA-Z_0-9]*") ? s : "`" + s.replace("\\", "\\\\").replace("`", "\\`") + "`");
        }
        return out.toString();
    }
}
