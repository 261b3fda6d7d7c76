package app.task;

import java.util.List;

/** Set options: merge everything, or merge only the listed fields (strings or segment lists). */
public class WriteOptions {
    public Boolean merge;
    public List<Object> mergeFields;
}
