package taskcompletion;

import taskcore.TaskImpl;

/** Completes its task from the outcome of a continuation. */
public class TaskCompleter {
    public final TaskImpl task;

    public TaskCompleter(TaskImpl task) {
        this.task = task;
    }

    /** A task completes once; a failure arriving after that is thrown on instead of being lost. */
    public void setException(Exception e) {
        if (!task.trySetException(e)) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
