/*
 * Gives wall-clock milliseconds through an overridable instance method.
 */
package timing;

public class DefaultClock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
