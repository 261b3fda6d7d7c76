package scheduling

import java.util.concurrent.Executor

/** The executor that a file task's work runs on: the calling thread. */
class TaskExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}

/** An executor handed in by a caller, kept as it was given, that callbacks are posted to. */
class WrappedExecutor(@JvmField val delegate: Executor) : Executor by delegate
