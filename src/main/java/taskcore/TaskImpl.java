package taskcore;

import com.google.android.gms.tasks.Task;

/** The program's task: a Task that its owner completes with trySetResult, trySetException or trySetCanceled. */
public class TaskImpl<T> extends Task<T> {
}
