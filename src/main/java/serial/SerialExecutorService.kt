package serial

import java.util.concurrent.ExecutorService

/** An executor service that runs its tasks one at a time. */
interface SerialExecutorService : ExecutorService
