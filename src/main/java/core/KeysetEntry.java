package core;

/** One key of a keyset. */
public final class KeysetEntry {
}
