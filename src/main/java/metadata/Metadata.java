package metadata;

import java.util.Collections;
import java.util.List;

/** Entries decoded from a media file's tags, in their order in the file. */
public final class Metadata {
    public final List<Object> entries;

    public Metadata(List<Object> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }
}
