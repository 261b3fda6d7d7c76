package app.task;

import java.util.Map;

// One write of a batch; type 2 update, 3 set, 4 delete (0 means none).
public class WriteCommand {
    /**
     * Defaults to 0, meaning none, unless set.
     */
    public int type;
    public String path;
    public Map<Object, Object> data;
    public WriteOptions options;
}
