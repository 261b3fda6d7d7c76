package rpc;

/** What a call's stream reports to its listener, together with the metadata it came with. */
public enum CallEvent {
    HEADERS,
    READY,
    MESSAGE
}
