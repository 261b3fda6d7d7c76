/*
 * Wraps a HeaderBuilder for reading RTSP headers. value returns the last value given for a name,
 * and canonicalName maps any casing of a known header to its standard spelling.
 */
package rtsp;

import java.util.List;

import builders.HeaderBuilder;

public final class RtspHeaders {
    private static final String[] NAMES = {"Accept", "Authorization", "CSeq", "Content-Base", "Content-Length",
            "Content-Type", "Location", "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent",
            "WWW-Authenticate"};

    public final HeaderBuilder headers;

    public RtspHeaders(HeaderBuilder headers) {
        this.headers = headers;
    }

    public String value(String name) {
        List<String> values = headers.getAll(name);
        // Returns null when the name is missing; with several values, the last one wins.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        // A name not in the table comes back unchanged; for example, "cseq" becomes "CSeq" but
        // "X-Foo" stays as is.
        return name;
    }
}
