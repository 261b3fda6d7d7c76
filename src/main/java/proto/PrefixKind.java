package proto;

/** How a key's output starts; the ordinal is the wire number. */
public enum PrefixKind {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    static PrefixKind of(int number) {
        return number > 0 && number < values().length ? values()[number] : UNKNOWN_PREFIX;
    }
}
