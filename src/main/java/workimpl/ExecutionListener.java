package workimpl;

/** Told when a piece of work has finished, and whether it must run again. */
public interface ExecutionListener {
    void onExecuted(String id, boolean needsReschedule);
}
