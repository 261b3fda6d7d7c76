package keys;

/** A key: its parameters and, where it has any, its material. */
public abstract class CryptoKey {
}
