/*
 * Keeps the first maxLength characters, so truncate(3, "abcdef") is "abc"; null passes through.
 */
package metadata;

public final class StringLimiter {
    public static String truncate(int maxLength, String value) {
        return value != null && value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
