package protos;

import com.google.protobuf.D0_2;

import java.util.Map;

public final class Document implements java.io.Serializable {
    private final String name;
    private final D0_2 updateTime;
    private final Map<String, Object> fields;

    public Document(String name, D0_2 updateTime, Map<String, Object> fields) {
        this.name = name;
        this.updateTime = updateTime;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public D0_2 getUpdateTime() {
        return updateTime;
    }

    public Map<String, Object> getFieldsMap() {
        return fields;
    }
}
