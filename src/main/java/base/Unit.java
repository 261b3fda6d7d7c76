package base;

/** The result of a call that has no value. */
public enum Unit {
    INSTANCE
}
