/*
 * Merge flag and list of merge fields for a write; both may be null.
 */
package app.task;

import java.util.List;

public class WriteOptions {
    public Boolean merge;
    public List<Object> mergeFields;
}
