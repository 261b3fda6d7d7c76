package enums;

/** Helpers for numbered (one-based) enum codes and flag bits. */
public final class Bits {
    /** A one-based case number as a zero-based index; 0 (not set) gives -1. */
    public static int toIndex(int caseNumber) {
        return caseNumber - 1;
    }

    public static boolean hasBit(int value, int bit) {
        return (value & bit) != 0;
    }
}
