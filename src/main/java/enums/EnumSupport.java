/*
 * valuesOf returns a fresh copy of a one-element array whatever table is asked for, so callers
 * can't alter the shared array. ordinalOf shifts 1-based values to 0-based.
 */
package enums;

public final class EnumSupport {
    private static final int[] AGGREGATE_SOURCES = {1};

    public static int[] valuesOf(int table) {
        return AGGREGATE_SOURCES.clone();
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
