/*
 * Pairs a user property with the origin that set it; both are fixed at construction.
 */
package measurement;

public class ConditionalProperty {
    public final String origin;
    public final UserProperty property;

    public ConditionalProperty(String origin, UserProperty property) {
        this.origin = origin;
        this.property = property;
    }
}
