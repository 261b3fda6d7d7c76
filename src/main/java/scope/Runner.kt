/*
 * Calls the suspend block directly in the caller's coroutine and returns its result.
 */
package scope

object Runner {
    suspend fun <T> runScoped(block: suspend () -> T): T = block()
}
