/*
 * Wraps a key in ImmutableBytes, which keeps its own copy.
 */
package secret;

public final class SecretBytes {
    public final ImmutableBytes value;

    public SecretBytes(byte[] key) {
        value = new ImmutableBytes(key);
    }
}
