package app.task;

import java.util.Map;

/** A document path and the data sent for it. */
public class UpdateRequest {
    public String path;
    public Map<Object, Object> data;
}
