/*
 * Holds the executor service given at construction as a public field.
 */
package broadcast

import java.util.concurrent.ExecutorService

class Broadcaster(@JvmField val queue: ExecutorService)
