/*
 * Empty abstract base type for keys; it declares no members of its own.
 */
package keys;

public abstract class CryptoKey {
}
