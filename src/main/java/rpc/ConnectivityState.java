/*
 * Lists five connectivity states, from CONNECTING through SHUTDOWN.
 */
package rpc;

public enum ConnectivityState { CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN }
