/*
 * Holds the attribute key string for the security level.
 */
package rpcinternal;

public final class SecurityAttributes {
    public static final String SECURITY_LEVEL = "security-level";
}
