/*
 * Holds one shared Tracker reference in a volatile static field, null until assigned.
 */
package eventconfig;

public final class Tracker {
    public static volatile Tracker instance;
}
