/*
 * Serializable document record holding a name, an update time and a field map. The getters return
 * the stored objects as given; the map is neither copied nor wrapped.
 */
package protos;

import com.google.protobuf.Timestamp;

import java.util.Map;

public final class Document implements java.io.Serializable {
    private final String name;
    private final Timestamp updateTime;
    private final Map<String, Object> fields;

    public Document(String name, Timestamp updateTime, Map<String, Object> fields) {
        this.name = name;
        this.updateTime = updateTime;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public Map<String, Object> getFieldsMap() {
        return fields;
    }
}
