/*
 * A document path with its data map; RequestArgs extends this class.
 */
package app.task;

import java.util.Map;

public class UpdateRequest {
    public String path;
    public Map<Object, Object> data;
}
