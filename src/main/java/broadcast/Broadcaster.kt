package broadcast

import java.util.concurrent.ExecutorService

/** Runs session writes in order on [queue]. */
class Broadcaster(@JvmField val queue: ExecutorService)
