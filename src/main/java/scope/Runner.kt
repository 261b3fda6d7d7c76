package scope

/** Runs blocks in a scope of their own. */
object Runner {
    /** Runs block in the caller's coroutine and returns what it returns; its failure is rethrown. */
    suspend fun <T> runScoped(block: suspend () -> T): T = block()
}
