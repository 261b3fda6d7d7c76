/*
 * Runs each command at once on the caller's thread; exceptions reach the caller.
 */
package messaging;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
