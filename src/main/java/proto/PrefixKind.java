/*
 * Prefix kinds by ordinal. of maps 0, negative numbers and numbers too large to be an ordinal to
 * UNKNOWN_PREFIX.
 */
package proto;

public enum PrefixKind {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    static PrefixKind of(int number) {
        return number > 0 && number < values().length ? values()[number] : UNKNOWN_PREFIX;
    }
}
