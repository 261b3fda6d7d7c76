package enums;

public final class EnumSupport {
    // Table 1: aggregate sources; only the server (1) can answer aggregates.
    private static final int[] AGGREGATE_SOURCES = {1};

    public static int[] valuesOf(int table) {
        return AGGREGATE_SOURCES.clone();
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
