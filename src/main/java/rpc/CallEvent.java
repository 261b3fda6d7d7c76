/*
 * Two kinds of call event: headers or a message.
 */
package rpc;

public enum CallEvent { HEADERS, MESSAGE }
