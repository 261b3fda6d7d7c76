/*
 * Turns a 1-based case number into a 0-based index and tests a bit mask, for example hasBit(6, 4)
 * is true.
 */
package enums;

public final class Bits {
    public static int toIndex(int caseNumber) {
        return caseNumber - 1;
    }

    public static boolean hasBit(int value, int bit) {
        return (value & bit) != 0;
    }
}
