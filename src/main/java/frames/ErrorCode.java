/*
 * Three error kinds whose ordinals run from 0 to 2 in the order declared.
 */
package frames;

public enum ErrorCode { NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR }
