/*
 * TaskExecutor runs each command at once on the calling thread; WrappedExecutor forwards to
 * delegate.
 */
package scheduling

import java.util.concurrent.Executor

class TaskExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}

class WrappedExecutor(@JvmField val delegate: Executor) : Executor by delegate
