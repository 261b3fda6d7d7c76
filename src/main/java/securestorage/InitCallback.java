/*
 * Routes SecureStorage results to a task: success goes to the task's extra as a ResultCallback,
 * errors go to TaskRunnable.logException, and options isn't kept.
 */
package securestorage;

import app.dispatch.TaskRunnable;

public class InitCallback implements SecureStorage.Callback {
    private final TaskRunnable task;

    public InitCallback(TaskRunnable task, settings.StorageOptions options) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        ((channel.ResultCallback) task.extra).success(result);
    }

    @Override
    public void onError(Exception e) {
        TaskRunnable.logException(task, e);
    }
}
