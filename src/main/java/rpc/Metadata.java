/*
 * String-to-string header map that keeps insertion order and holds one value per key.
 */
package rpc;

public final class Metadata extends java.util.LinkedHashMap<String, String> {
}
