/*
 * Marker interface with no members; implementing it only tags a type.
 */
package core;

public interface KeyParams {
}
