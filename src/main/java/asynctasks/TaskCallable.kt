package asynctasks

/** Starts work and returns its Task. */
fun interface TaskCallable {
    fun call(): Any?
}
