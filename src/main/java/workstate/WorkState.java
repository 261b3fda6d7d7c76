package workstate;

/** The states of a piece of work, in the order of their stored numbers. */
public enum WorkState {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}
