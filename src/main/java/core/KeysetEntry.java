/*
 * Final class with no fields or methods, so its instances carry no state.
 */
package core;

public final class KeysetEntry {
}
