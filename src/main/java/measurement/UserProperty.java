/*
 * Holds the name, value, timestamp and origin of one property. MeasurementStore stores the
 * timestamp as set_timestamp and chooses the value's column type by its class.
 */
package measurement;

public class UserProperty {
    public final String name;
    public final long timestamp;
    public final Object value;
    public final String origin;

    public UserProperty(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }

    public Object getValue() {
        return value;
    }
}
