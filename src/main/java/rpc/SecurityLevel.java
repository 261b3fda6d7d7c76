/*
 * Three security levels: none, integrity, and privacy with integrity.
 */
package rpc;

public enum SecurityLevel { NONE, INTEGRITY, PRIVACY_AND_INTEGRITY }
